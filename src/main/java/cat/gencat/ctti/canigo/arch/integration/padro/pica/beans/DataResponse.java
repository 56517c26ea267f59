package cat.gencat.ctti.canigo.arch.integration.padro.pica.beans;

import cat.gencat.pica.api.peticio.core.IPICAServiceAsincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

/**
 * Carries what padroTitularCerca returns for later polling: the response goes to
 * getEstatPadroTitularCerca, the service to getDadesPadroTitularCerca. Both stay null until set.
 */
public class DataResponse {

    IPICAServiceAsincron servei;

    CridaAsincronaResponseDocument response;

    /**
     * @return the service
     */
    public IPICAServiceAsincron getServei() {
        return servei;
    }

    /**
     * @param servei the service to set
     */
    public void setServei(IPICAServiceAsincron servei) {
        this.servei = servei;
    }

    /**
     * @return the response
     */
    public CridaAsincronaResponseDocument getResponse() {
        return response;
    }

    /**
     * @param response the response to set
     */
    public void setResponse(CridaAsincronaResponseDocument response) {
        this.response = response;
    }
}
