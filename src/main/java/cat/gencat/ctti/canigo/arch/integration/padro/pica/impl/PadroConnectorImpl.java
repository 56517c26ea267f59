package cat.gencat.ctti.canigo.arch.integration.padro.pica.impl;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.PadroConnector;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.utils.PadroXMLUtils;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceSincron;
import cat.gencat.pica.api.peticio.core.PICAServiceSincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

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
import org.w3c.dom.Node;

/**
 * Implementació del connector amb el servei del PADRO via el PICA
 *
 */
public class PadroConnectorImpl implements PadroConnector {

    private static final String PRODUCTE = "PADRO";

    private final IPICAServiceSincron serveiSincron = new PICAServiceSincron();

    @Override
    public RespuestaComprobacionConvivientes padroComprovacioConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad,
            String expediente, int numeroConviventes, int pagina) throws PadroException {
        final Peticion peticio = peticio(tipoDocumento, numeroDocumento, finalidad, expediente);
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
        final Peticion peticio = Peticion.Factory.newInstance();
        peticio.setFinalidad(finalidad);
        peticio.setNumExpedient(expediente);
        peticio.setLa(la);
        peticio.setConvivienteArray(convivientes);
        return crida("padroValidacioConvivents", "PADRO_VALIDACIO_CONVIVENTS", usuario, peticio, RespuestaValidacionConvivientes.class);
    }

    @Override
    public DataResponse padroTitularCerca(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException {
        return null;
    }

    @Override
    public EstatAsincron getEstatPadroTitularCerca(CridaAsincronaResponseDocument padroResponse) throws PadroException {
        return null;
    }

    @Override
    public RespostaCercaTitular getDadesPadroTitularCerca(IPICAServiceAsincron serviceASInc) throws PadroException {
        return null;
    }

    @Override
    public void ping() {
    }

    private static Peticion peticio(int tipoDocumento, String numeroDocumento, String finalidad, String expediente) {
        final Peticion peticio = Peticion.Factory.newInstance();
        peticio.setTipoDocumentacion(tipoDocumento);
        peticio.setDocumentacion(numeroDocumento);
        peticio.setFinalidad(finalidad);
        peticio.setNumExpedient(expediente);
        return peticio;
    }

    private static Peticion peticio(int tipoDocumento, String numeroDocumento, String finalidad, String expediente, int la) {
        final Peticion peticio = peticio(tipoDocumento, numeroDocumento, finalidad, expediente);
        peticio.setLa(la);
        return peticio;
    }

    /**
     * Envia la petició al servei síncron del PICA i en treu la resposta del PADRO
     * @throws PadroException si la crida o la lectura de la resposta fallen
     */
    private <T extends XmlObject> T crida(String metode, String certificat, String usuario, Peticion peticio, Class<T> tipus) throws PadroException {
        try {
            return resposta(serveiSincron.ferCridaSincrona(PRODUCTE, certificat, usuario, peticio).getDomNode(), tipus);
        } catch (final Exception e) {
            throw new PadroException(getClass().getName(), metode, "Error en la crida al servei del PADRO: " + e.getMessage(), e);
        }
    }

    /**
     * Treu la resposta del PADRO de dins la resposta del PICA
     */
    private static <T extends XmlObject> T resposta(Node respostaPica, Class<T> tipus) throws Exception {
        final Node dades = PadroXMLUtils.findNode(respostaPica, "res:DatosEspecificos").getFirstChild();
        return tipus.cast(XmlBeans.getContextTypeLoader().parse(PadroXMLUtils.nodeToString(dades), XmlBeans.typeForClass(tipus),
                new XmlOptions().setLoadReplaceDocumentElement(null)));
    }
}
