/*
 * DOM helpers that pull the padró answer out of a PICA response. findNode finds an element by its
 * prefixed name with a depth-first search, and nodeToString turns it into text with a default JAXP
 * identity transformer so it can be reparsed as another type.
 */
package cat.gencat.ctti.canigo.arch.integration.padro.pica.utils;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;

import java.io.StringWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Utilitats per tractar els nodes XML de les respostes del PICA
 *
 */
public class PadroXMLUtils {

    private PadroXMLUtils() {
        // Throwing here stops even reflective instantiation from producing an object.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Serialitza un node XML a text
     * @param node
     * @return el node com a text
     * @throws PadroException si no es pot serialitzar
     */
    public static String nodeToString(Node node) throws PadroException {
        final StringWriter writer = new StringWriter();
        // Els documents DOM d'XMLBeans no implementen el nivell 3 que el transformador demana als documents: es serialitza l'element arrel
        final Node arrel = node instanceof Document document ? document.getDocumentElement() : node;
        try {
            // No output properties are set, so the text begins with an XML declaration and uses
            // the transformer's default encoding and indentation.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(arrel), new StreamResult(writer));
        } catch (final TransformerException e) {
            throw new PadroException(PadroXMLUtils.class.getName(), "nodeToString", "No s'ha pogut serialitzar el node: " + e.getMessage(), e);
        }
        return writer.toString();
    }

    /**
     * Cerca, a qualsevol profunditat per sota d'un node, el primer node amb el nom donat (prefix inclòs)
     * @param node
     * @param name
     * @return el node trobat, o null si no n'hi ha cap
     */
    public static Node findNode(Node node, String name) {
        // The search is depth-first in document order: a child's whole subtree is searched before
        // its next sibling, so the first match in document order wins. The start node itself is
        // never tested.
        for (Node fill = node.getFirstChild(); fill != null; fill = fill.getNextSibling()) {
            // getNodeName includes the prefix, so the same element written with another prefix, or
            // with none, is not matched.
            final Node trobat = name.equals(fill.getNodeName()) ? fill : findNode(fill, name);
            if (trobat != null) {
                return trobat;
            }
        }
        return null;
    }
}
