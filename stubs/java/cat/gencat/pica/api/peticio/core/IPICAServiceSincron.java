package cat.gencat.pica.api.peticio.core;

import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import org.apache.xmlbeans.XmlObject;

/**
 * Stand-in del servei síncron de la llibreria client del PICA.
 */
public interface IPICAServiceSincron {

    /**
     * Envia una petició (les dades específiques d'un certificat d'un producte) i n'espera la resposta
     * @throws Exception si la plataforma torna un error
     */
    CridaSincronaResponseDocument ferCridaSincrona(String producte, String certificat, String usuari, XmlObject dades) throws Exception;
}
