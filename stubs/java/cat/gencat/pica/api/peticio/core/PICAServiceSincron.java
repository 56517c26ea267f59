package cat.gencat.pica.api.peticio.core;

import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.namespace.QName;

import net.aocat.padropica.Conviviente;
import net.aocat.padropica.DadesPadro;
import net.aocat.padropica.Peticion;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Stand-in del servei síncron de la llibreria client del PICA i del servei del padró que hi ha al darrere: calcula cada
 * resposta a partir del registre stubs/registre.csv (o del fitxer que digui la propietat de sistema padro.registre).
 */
public class PICAServiceSincron {

    /**
     * Envia una petició (les dades específiques d'un certificat d'un producte) i en torna la resposta
     * @throws IllegalArgumentException per un document buit o d'un tipus que no és de 1 a 4, com un error de la plataforma
     */
    public CridaSincronaResponseDocument ferCridaSincrona(String producte, String certificat, String usuari, XmlObject dades)
            throws IOException, XmlException {
        final Peticion peticio = (Peticion) dades;
        final List<String[]> registre = new ArrayList<>();
        for (final String linia : Files.readAllLines(Path.of(System.getProperty("padro.registre", "stubs/registre.csv")))) {
            if (!linia.startsWith("#")) {
                registre.add(linia.split(";"));
            }
        }
        final DadesPadro resposta = DadesPadro.Factory.newInstance();
        resposta.setNumExpedient(peticio.getNumExpedient());
        if ("PADRO_VALIDACIO_CONVIVENTS".equals(certificat)) {
            final Set<String> llars = new HashSet<>();
            for (final Conviviente conviviente : peticio.getConvivienteArray()) {
                final String[] persona = persona(registre, conviviente.getTipoDocumentacion(), conviviente.getDocumentacion());
                llars.add(persona == null ? null : llar(persona));
            }
            resposta.setCodigoResultado(llars.size() == 1 && !llars.contains(null) ? 1 : 0);
        } else {
            final String[] persona = persona(registre, peticio.getTipoDocumentacion(), peticio.getDocumentacion());
            resposta.setTipoDocumentacion(peticio.getTipoDocumentacion());
            resposta.setDocumentacion(peticio.getDocumentacion());
            resposta.setCodigoResultado(persona == null ? 0 : 1);
            if (persona != null) {
                respon(certificat, peticio, resposta, persona, registre.stream().filter(p -> llar(p).equals(llar(persona))).toList());
            }
        }
        final String xml = resposta.xmlText(new XmlOptions().setSaveSyntheticDocumentElement(new QName("http://www.aocat.net/padroPICA", "respuesta", "pad")));
        return CridaSincronaResponseDocument.Factory.parse(String.format("<ws:cridaSincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\">"
                + "<res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos><res:IdPeticion>%s</res:IdPeticion>"
                + "<res:CodigoCertificado>%s</res:CodigoCertificado><res:CodigoProducto>%s</res:CodigoProducto></res:Atributos>"
                + "<res:Transmisiones><res:TransmisionDatos><res:DatosEspecificos>%s"
                + "</res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>",
                UUID.randomUUID(), certificat, producte, xml));
    }

    /** Omple la resposta per a una persona trobada; convivents són els de la seva llar */
    private static void respon(String certificat, Peticion peticio, DadesPadro resposta, String[] persona, List<String[]> convivents)
            throws IOException {
        switch (certificat) {
        case "PADRO_DADES_TITULAR":
        case "PADRO_CERCA_TITULAR":
            omple(resposta, persona);
            resposta.setDomicilio(persona[8]);
            // continua: també el municipi
        case "PADRO_MUNICIPI_RESIDENCIA":
        case "PADRO_RESIDENT_MUNICIPI":
            resposta.setCodigoProvincia(persona[6]);
            resposta.setCodigoMunicipio(persona[7]);
            break;
        case "PADRO_COMPROVACIO_CONVIVENTS":
            resposta.setCodigoResultado(convivents.size() == peticio.getNumeroConvivientes() ? 1 : 0);
            // continua: també el nombre real
        case "PADRO_NUMERO_CONVIVENTS":
            resposta.setNumeroConvivientes(convivents.size());
            break;
        case "PADRO_DADES_CONVIVENTS":
            convivents.forEach(conviviente -> omple(resposta.addNewConviviente(), conviviente));
            break;
        case "PADRO_DADES_CONVIVENTS_PDF":
            resposta.setPdf(pdf(convivents));
            break;
        default:
        }
    }

    private static String[] persona(List<String[]> registre, int tipus, String document) {
        if (tipus < 1 || tipus > 4 || document == null || document.isBlank()) {
            throw new IllegalArgumentException("Document no vàlid: " + tipus + " " + document);
        }
        return registre.stream().filter(p -> p[0].equals(String.valueOf(tipus)) && p[1].equals(document)).findFirst().orElse(null);
    }

    private static String llar(String[] persona) {
        return persona[6] + ";" + persona[7] + ";" + persona[8];
    }

    private static void omple(DadesPadro dades, String[] persona) {
        dades.setTipoDocumentacion(Integer.parseInt(persona[0]));
        dades.setDocumentacion(persona[1]);
        dades.setNombre(persona[2]);
        dades.setApellido1(persona[3]);
        dades.setApellido2(persona[4]);
        dades.setFechaNacimiento(persona[5]);
    }

    private static byte[] pdf(List<String[]> convivents) throws IOException {
        try (PDDocument document = new PDDocument()) {
            final PDPage pagina = new PDPage();
            document.addPage(pagina);
            try (PDPageContentStream text = new PDPageContentStream(document, pagina)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
                text.newLineAtOffset(50, 740);
                for (final String[] conviviente : convivents) {
                    text.showText(String.join(" ", conviviente[1], conviviente[2], conviviente[3], conviviente[4], conviviente[5]));
                    text.newLineAtOffset(0, -16);
                }
                text.endText();
            }
            final ByteArrayOutputStream sortida = new ByteArrayOutputStream();
            document.save(sortida);
            return sortida.toByteArray();
        }
    }
}
