package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.EstatAsincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

import org.apache.xmlbeans.XmlObject;

/**
 * Stand-in del servei asíncron de la llibreria client del PICA.
 */
public interface IPICAServiceAsincron {

    /**
     * Envia una petició com PICAServiceSincron sense esperar-ne la resposta: en torna l'acusament, amb l'identificador
     * @throws Exception si la plataforma torna un error
     */
    CridaAsincronaResponseDocument ferCridaAsincrona(String producte, String certificat, String usuari, XmlObject dades) throws Exception;

    EstatAsincron getEstat(CridaAsincronaResponseDocument acusament);

    /** @return la resposta a la petició que ha enviat aquest servei */
    XmlObject getResposta();
}
