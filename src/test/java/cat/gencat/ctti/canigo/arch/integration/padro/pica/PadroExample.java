/*
 * Command-line walk through every connector query for one person. args[0] is the numeric document
 * type and args[1] the document number, and each answer is printed with its XMLBeans toString.
 */
package cat.gencat.ctti.canigo.arch.integration.padro.pica;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.beans.DataResponse;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.impl.PadroConnectorImpl;

import net.aocat.padropica.RespuestaDatosConvivientes;
import net.aocat.padropica.RespuestaNumeroConvivientes;

/**
 * Exemple: crida cada mètode del connector per al tipus i número de document donats i n'imprimeix les respostes (vegeu README.md)
 */
public class PadroExample {

    public static void main(String[] args) throws PadroException {
        final PadroConnector connector = new PadroConnectorImpl();
        // A missing argument gives ArrayIndexOutOfBoundsException and a non-numeric type gives
        // NumberFormatException, both before any call is made.
        final int tipus = Integer.parseInt(args[0]);
        final String document = args[1];
        System.out.println(connector.padroResident("exemple", tipus, document));
        System.out.println(connector.padroMunicipiResidencia("exemple", tipus, document));
        System.out.println(connector.padroResidentMunicipi("exemple", tipus, document, "PROVES", "EXP-1", 0));
        final RespuestaNumeroConvivientes numero = connector.padroNumeroConvivents("exemple", tipus, document, "PROVES", "EXP-1", 0);
        System.out.println(numero);
        // Claims the count just returned and asks for page 1, so this check should agree with the
        // previous answer.
        System.out.println(connector.padroComprovacioConvivents("exemple", tipus, document, "PROVES", "EXP-1", numero.getNumeroConvivientes(), 1));
        System.out.println(connector.padroDadesTitular("exemple", tipus, document, "PROVES", "EXP-1", 0));
        final RespuestaDatosConvivientes convivents = connector.padroDadesConvivents("exemple", tipus, document, "PROVES", "EXP-1", 0);
        System.out.println(convivents);
        System.out.println(connector.padroDadesConviventPDF("exemple", tipus, document, "PROVES", "EXP-1", 0));
        // The co-residents returned above are sent back unchanged to be validated as one
        // household.
        System.out.println(connector.padroValidacioConvivents("exemple", convivents.getConvivienteArray(), "PROVES", "EXP-1", 0));
        // The DataResponse carries both halves of the asynchronous search: the status call takes
        // the acknowledgement and the data call takes the service that sent it.
        final DataResponse cerca = connector.padroTitularCerca("exemple", tipus, document);
        System.out.println(connector.getEstatPadroTitularCerca(cerca.getResponse()).getCodiEstat());
        System.out.println(connector.getDadesPadroTitularCerca(cerca.getServei()));
        // Reached only if no query above threw, since main lets PadroException end the program.
        connector.ping();
    }
}
