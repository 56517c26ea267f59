package cat.gencat.ctti.canigo.arch.integration.padro.pica;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;
import cat.gencat.pica.api.peticio.beans.EstatAsincron;
import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

import net.aocat.padropica.Conviviente;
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

/**
 * Interfecie que exposa els métodes del connector amb el servei del PADRO
 *
 *
 */
public interface PadroConnector {

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @param finalidad
     * @param expediente
     * @param numeroConviventes
     * @param pagina
     * @return
     * @throws PadroException
     */
    RespuestaComprobacionConvivientes padroComprovacioConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad,
            String expediente, int numeroConviventes, int pagina) throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @param finalidad
     * @param expediente
     * @param la
     * @return
     * @throws PadroException
     */
    RespuestaDatosConvivientesPDF padroDadesConviventPDF(String usuario, int tipoDocumento, String numeroDocumento, String finalidad,
            String expediente, int la) throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @param finalidad
     * @param expediente
     * @param la
     * @return
     * @throws PadroException
     */
    RespuestaDatosConvivientes padroDadesConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente,
            int la) throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @param finalidad
     * @param expediente
     * @param la
     * @return
     * @throws PadroException
     */
    RespuestaDatosTitular padroDadesTitular(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente, int la)
            throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @return
     * @throws PadroException
     */
    RespuestaMunicipioResidencia padroMunicipiResidencia(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @param finalidad
     * @param expediente
     * @param la
     * @return
     * @throws PadroException
     */
    RespuestaNumeroConvivientes padroNumeroConvivents(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente,
            int la) throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @return
     * @throws PadroException
     */
    RespuestaResidente padroResident(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException;

    /**
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @param finalidad
     * @param expediente
     * @param la
     * @return
     * @throws PadroException
     */
    RespuestaResidenteMunicipio padroResidentMunicipi(String usuario, int tipoDocumento, String numeroDocumento, String finalidad, String expediente,
            int la) throws PadroException;

    /**
     * @param usuario
     * @param convivientes
     * @param finalidad
     * @param expediente
     * @param la
     * @return
     * @throws PadroException
     */
    RespuestaValidacionConvivientes padroValidacioConvivents(String usuario, Conviviente[] convivientes, String finalidad, String expediente, int la)
            throws PadroException;

    /**
     * Consulta un titular del padró via el servei del PICA (asíncron)
     * @param usuario
     * @param tipoDocumento
     * @param numeroDocumento
     * @return
     * @throws PadroException
     */
    public DataResponse padroTitularCerca(String usuario, int tipoDocumento, String numeroDocumento) throws PadroException;

    /**
     * Consulta l'estat de la resposta del PICA (consulta si la resposta està preparada o no)
     * @param padroResponse
     * @return
     * @throws PadroException
     */
    EstatAsincron getEstatPadroTitularCerca(CridaAsincronaResponseDocument padroResponse) throws PadroException;

    /**
     * Obté les dades del servei del PADRO una vegada s'ha consultat l'estat en la resposta del PICA
     * @param serveiAsincron
     * @return
     * @throws PadroException
     */
    RespostaCercaTitular getDadesPadroTitularCerca(IPICAServiceAsincron serveiAsincron) throws PadroException;

    /**
     * verifica el correcte funcionament del connector i xarxa del PADRÓ
     */
    public void ping();

}
