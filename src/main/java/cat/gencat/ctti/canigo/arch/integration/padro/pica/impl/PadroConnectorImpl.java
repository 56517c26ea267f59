/*
 * Builds each padró query as a Peticion XMLBeans request, sends it through the PICA client library
 * under product PADRO with a per-query certificate code, and pulls the padró answer out of the
 * PICA envelope. Synchronous queries go through crida(metode, certificat, ...), which calls
 * serveiSincron.ferCridaSincrona and hands the envelope to resposta; resposta finds
 * res:DatosEspecificos, serializes its first child and reparses it as the requested type. Every
 * call, synchronous or not, runs through crida(metode, Callable), so any exception reaches the
 * caller as a PadroException naming the public method. The asynchronous title search takes three
 * calls in order. padroTitularCerca sends it and returns the acknowledgement together with the
 * service that sent it. getEstatPadroTitularCerca checks that acknowledgement, and
 * getDadesPadroTitularCerca must receive that same service object to read the answer.
 */
package cat.gencat.ctti.canigo.arch.integration.padro.pica.impl;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.PadroConnector;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.constants.Constants;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.utils.PadroXMLUtils;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.PICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.PICAServiceSincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.aocat.padropica.Conviviente;
import net.aocat.padropica.Peticion;
import net.aocat.padropica.RespostaCercaTitular;
import net.aocat.padropica.RespuestaComprobacionConvivientes;
import net.aocat.padropica.RespuestaDatosConvivientes;
import net.aocat.padropica.RespuestaDatosConvivientesPDF;
import net.aocat.padropica.RespuestaDatosTitular;
import net.aocat.padropica.RespuestaMunicipioResidencia;
import net.aocat.padropica.RespuestaNumeroConvivientes;
import net.aocat.padropica.RespuestaResidente;
import net.aocat.padropica.RespuestaResidenteMunicipio;
import net.aocat.padropica.RespuestaValidacionConvivientes;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Implementació del connector amb el servei del PADRO via el PICA
 */
public class PadroConnectorImpl implements PadroConnector {

    private static final Logger LOGGER = Logger.getLogger(PadroConnectorImpl.class.getName());
    private static final String PRODUCTE = "PADRO";

    /**
     * One synchronous client per connector, shared by every synchronous query; each call passes
     * all of its inputs as arguments, so no request state is kept here between calls.
     */
    private final PICAServiceSincron serveiSincron = new PICAServiceSincron();

    @Override
    public RespuestaComprobacionConvivientes padroComprovacioConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad,
            String expediente, int numeroConviventes, int pagina) throws PadroException {
        final Peticion peticio = peticio(tipoDocumento, numeroDocumento, finalidad, expediente);
        // The claimed number of co-residents and the page are set only for this query; every other
        // request leaves them unset.
        peticio.setNumeroConvivientes(numeroConviventes);
        peticio.setPagina(pagina);
        return crida("padroComprovacioConvivents", "PADRO_COMPROVACIO_CONVIVENTS", usuario, peticio, RespuestaComprobacionConvivientes.class);
    }

    @Override
    public RespuestaDatosConvivientesPDF padroDadesConviventPDF(String usuario, int tipoDocumento, String numeroDocumento, String finalidad,
            String expediente, int la) throws PadroException {
        return crida("padroDadesConviventPDF", "PADRO_DADES_CONVIVENTS_PDF", usuario, peticio(tipoDocumento, numeroDocumento, finalidad, expediente, la),
                RespuestaDatosConvivientesPDF.class);
    }

    @Override
    public RespuestaDatosConvivientes padroDadesConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente,
            int la) throws PadroException {
        return crida("padroDadesConvivents", "PADRO_DADES_CONVIVENTS", usuario, peticio(tipoDocumento, numeroDocumento, finalidad, expediente, la),
                RespuestaDatosConvivientes.class);
    }

    @Override
    public RespuestaDatosTitular padroDadesTitular(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente, int la)
            throws PadroException {
        return crida("padroDadesTitular", "PADRO_DADES_TITULAR", usuario, peticio(tipoDocumento, numeroDocumento, finalidad, expediente, la),
                RespuestaDatosTitular.class);
    }

    @Override
    public RespuestaMunicipioResidencia padroMunicipiResidencia(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException {
        // Residence queries send no purpose or file number: finalidad and numExpedient are set to
        // null and la is never set.
        return crida("padroMunicipiResidencia", "PADRO_MUNICIPI_RESIDENCIA", usuario, peticio(tipoDocumento, numeroDocumento, null, null),
                RespuestaMunicipioResidencia.class);
    }

    @Override
    public RespuestaNumeroConvivientes padroNumeroConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente,
            int la) throws PadroException {
        return crida("padroNumeroConvivents", "PADRO_NUMERO_CONVIVENTS", usuario, peticio(tipoDocumento, numeroDocumento, finalidad, expediente, la),
                RespuestaNumeroConvivientes.class);
    }

    @Override
    public RespuestaResidente padroResident(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException {
        return crida("padroResident", "PADRO_RESIDENT", usuario, peticio(tipoDocumento, numeroDocumento, null, null), RespuestaResidente.class);
    }

    @Override
    public RespuestaResidenteMunicipio padroResidentMunicipi(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente,
            int la) throws PadroException {
        return crida("padroResidentMunicipi", "PADRO_RESIDENT_MUNICIPI", usuario, peticio(tipoDocumento, numeroDocumento, finalidad, expediente, la),
                RespuestaResidenteMunicipio.class);
    }

    @Override
    public RespuestaValidacionConvivientes padroValidacioConvivents(String usuario, Conviviente[] convivientes, String finalidad, String expediente, int la)
            throws PadroException {
        // Built without the peticio helpers because there is no holder document, only the list to
        // check, so tipoDocumentacion and documentacion stay unset.
        final Peticion peticio = Peticion.Factory.newInstance();
        peticio.setFinalidad(finalidad);
        peticio.setNumExpedient(expediente);
        peticio.setLa(la);
        peticio.setConvivienteArray(convivientes);
        return crida("padroValidacioConvivents", "PADRO_VALIDACIO_CONVIVENTS", usuario, peticio, RespuestaValidacionConvivientes.class);
    }

    @Override
    public DataResponse padroTitularCerca(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException {
        final DataResponse dataResponse = new DataResponse();
        // The service is stored in the DataResponse before the call because the lambda reads it
        // back from there. The caller must later pass this same object to
        // getDadesPadroTitularCerca, since getResposta takes no request identifier.
        dataResponse.setServei(new PICAServiceAsincron());
        // What is stored is the raw acknowledgement, not a padró answer; the answer is fetched
        // later through the stored service.
        dataResponse.setResponse(crida("padroTitularCerca", () -> dataResponse.getServei().ferCridaAsincrona(PRODUCTE, "PADRO_CERCA_TITULAR", usuario,
                peticio(tipoDocumento, numeroDocumento, null, null))));
        return dataResponse;
    }

    @Override
    public EstatAsincron getEstatPadroTitularCerca(CridaAsincronaResponseDocument padroResponse) throws PadroException {
        // A new service object is used here, not the one that sent the request, so the status
        // depends only on the acknowledgement passed in.
        return crida("getEstatPadroTitularCerca", () -> new PICAServiceAsincron().getEstat(padroResponse));
    }

    @Override
    public RespostaCercaTitular getDadesPadroTitularCerca(IPICAServiceAsincron serveiAsincron) throws PadroException {
        // The stored answer goes through the same extraction as the synchronous ones. If it has no
        // res:DatosEspecificos element, findNode gives null, and the resulting
        // NullPointerException comes out as a PadroException.
        return crida("getDadesPadroTitularCerca", () -> resposta(serveiAsincron.getResposta(), RespostaCercaTitular.class));
    }

    @Override
    public void ping() {
        // ping never throws a PadroException. It queries padroResident with a fixed document and
        // logs only whether the call went through; the result code it returns is ignored.
        try {
            padroResident("ping", Constants.NIF, "00000000T");
            LOGGER.log(Level.INFO, "El servei del PADRO respon");
        } catch (final PadroException e) {
            LOGGER.log(Level.SEVERE, "El servei del PADRO no respon: " + e.getCausa(), e.getExcepcioBase());
        }
    }

    /**
     * Shared request base. The document type and number identify the person, while finalidad and
     * expediente may be null, as the residence queries pass them.
     */
    private static Peticion peticio(int tipoDocumento, String numeroDocumento, String finalidad, String expediente) {
        final Peticion peticio = Peticion.Factory.newInstance();
        peticio.setTipoDocumentacion(tipoDocumento);
        peticio.setDocumentacion(numeroDocumento);
        peticio.setFinalidad(finalidad);
        peticio.setNumExpedient(expediente);
        return peticio;
    }

    /**
     * Same base plus la, for the queries that carry it.
     */
    private static Peticion peticio(int tipoDocumento, String numeroDocumento, String finalidad, String expediente, int la) {
        final Peticion peticio = peticio(tipoDocumento, numeroDocumento, finalidad, expediente);
        peticio.setLa(la);
        return peticio;
    }

    /**
     * Envia la petició al servei síncron del PICA i en treu la resposta del PADRO
     */
    private <T extends XmlObject> T crida(String metode, String certificat, String usuario, Peticion peticio, Class<T> tipus) throws PadroException {
        // The PICA request and the extraction are wrapped in one deferred call, so a failure in
        // either runs inside crida's try block and yields the same PadroException.
        return crida(metode, () -> resposta(serveiSincron.ferCridaSincrona(PRODUCTE, certificat, usuario, peticio), tipus));
    }

    /**
     * Fa una crida al PICA
     * @throws PadroException amb la causa de qualsevol error de la crida
     */
    private <T> T crida(String metode, Callable<T> crida) throws PadroException {
        try {
            // Any Exception is caught, checked or not, including a ClassCastException from
            // resposta or a NullPointerException from a missing element, and it is kept as the
            // cause. Errors are not thrown from outside this block.
            return crida.call();
        } catch (final Exception e) {
            // getClass() gives the runtime class, so a subclass would report its own name. metode
            // is the public method's name: for example, padroResident with a blank document
            // reports PadroConnectorImpl and padroResident.
            throw new PadroException(getClass().getName(), metode, "Error en la crida al servei del PADRO: " + e.getMessage(), e);
        }
    }

    /**
     * Treu la resposta del PADRO de dins la resposta del PICA
     */
    private static <T extends XmlObject> T resposta(XmlObject respostaPica, Class<T> tipus) throws Exception {
        // findNode compares prefixed names, so the envelope must write the element as
        // res:DatosEspecificos. The answer element must also be its first child, with no text node
        // before it.
        final String dades = PadroXMLUtils.nodeToString(PadroXMLUtils.findNode(respostaPica.getDomNode(), "res:DatosEspecificos").getFirstChild());
        // setLoadReplaceDocumentElement(null) drops the serialized root element on parsing, so its
        // children become the content of the type given by typeForClass and the root's name need
        // not match it. The cast then fails if the loader resolves another type.
        return tipus.cast(XmlBeans.getContextTypeLoader().parse(dades, XmlBeans.typeForClass(tipus), new XmlOptions().setLoadReplaceDocumentElement(null)));
    }
}
