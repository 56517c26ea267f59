package cat.gencat.pica.api.peticio.core;

import cat.gencat.pica.api.peticio.beans.EstatAsincron;

import com.generalitat.mp.ws.CridaAsincronaResponseDocument;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * Stand-in del servei asíncron del PICA: respon cada petició al moment, des del mateix registre que PICAServiceSincron,
 * i en guarda la resposta pel seu identificador.
 */
public class PICAServiceAsincron implements IPICAServiceAsincron {

    private static final Map<String, XmlObject> RESPOSTES = new ConcurrentHashMap<>();

    private String idPeticion;

    @Override
    public CridaAsincronaResponseDocument ferCridaAsincrona(String producte, String certificat, String usuari, XmlObject dades)
            throws IOException, XmlException {
        final XmlObject resposta = new PICAServiceSincron().ferCridaSincrona(producte, certificat, usuari, dades);
        idPeticion = UUID.randomUUID().toString();
        RESPOSTES.put(idPeticion, resposta);
        final CridaAsincronaResponseDocument acusament = CridaAsincronaResponseDocument.Factory.newInstance();
        acusament.addNewCridaAsincronaResponse().setIdPeticion(idPeticion);
        return acusament;
    }

    @Override
    public EstatAsincron getEstat(CridaAsincronaResponseDocument acusament) {
        return new EstatAsincron(RESPOSTES.containsKey(acusament.getCridaAsincronaResponse().getIdPeticion()) ? "PeticioFinalitzada" : "PeticioDesconeguda");
    }

    @Override
    public XmlObject getResposta() {
        return RESPOSTES.get(idPeticion);
    }
}
