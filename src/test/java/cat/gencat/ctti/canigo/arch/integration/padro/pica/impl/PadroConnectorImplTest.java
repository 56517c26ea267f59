/*
 * JUnit 4 tests that run the connector end to end against the person registry read by the
 * synchronous PICA service. They assert result codes and fields computed from that registry, so
 * the expected values depend on its contents and row order.
 */
package cat.gencat.ctti.canigo.arch.integration.padro.pica.impl;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.PadroConnector;
import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;

import static cat.gencat.ctti.canigo.arch.integration.padro.pica.constants.Constants.NIE;
import static cat.gencat.ctti.canigo.arch.integration.padro.pica.constants.Constants.NIF;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.aocat.padropica.Conviviente;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test del connector contra el registre del stand-in (stubs/registre.csv): la llar de 12345678Z té tres persones.
 */
public class PadroConnectorImplTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own connector.
     */
    private final PadroConnector connector = new PadroConnectorImpl();

    @Test
    public void testPadroResident() throws PadroException {
        // A result code of 1 means the person was found. An unknown document gives 0 rather than
        // an exception.
        Assert.assertEquals(1, connector.padroResident("u", NIF, "12345678Z").getCodigoResultado());
        Assert.assertEquals(0, connector.padroResident("u", NIF, "00000000T").getCodigoResultado());
    }

    @Test
    public void testPadroMunicipiResidencia() throws PadroException {
        // The municipality code is compared as a zero-padded string, not as a number.
        Assert.assertEquals("079", connector.padroMunicipiResidencia("u", NIF, "11111111H").getCodigoMunicipio());
    }

    @Test
    public void testPadroResidentMunicipi() throws PadroException {
        final var resposta = connector.padroResidentMunicipi("u", NIE, "X1234567L", "f", "e", 0);
        // Joining the result code, province and municipality checks all three in one assertion;
        // the NIE type shows that lookup uses the type and number together.
        Assert.assertEquals("1 08 019", resposta.getCodigoResultado() + " " + resposta.getCodigoProvincia() + " " + resposta.getCodigoMunicipio());
    }

    @Test
    public void testPadroNumeroConvivents() throws PadroException {
        Assert.assertEquals(3, connector.padroNumeroConvivents("u", NIF, "12345678Z", "f", "e", 0).getNumeroConvivientes());
    }

    @Test
    public void testPadroComprovacioConvivents() throws PadroException {
        // With the household's real size of 3 the check gives 1; with a wrong claim of 2 it gives
        // 0, still without an exception.
        Assert.assertEquals(1, connector.padroComprovacioConvivents("u", NIF, "12345678Z", "f", "e", 3, 1).getCodigoResultado());
        Assert.assertEquals(0, connector.padroComprovacioConvivents("u", NIF, "12345678Z", "f", "e", 2, 1).getCodigoResultado());
    }

    @Test
    public void testPadroDadesTitular() throws PadroException {
        final var resposta = connector.padroDadesTitular("u", NIF, "11111111H", "f", "e", 0);
        Assert.assertEquals("Núria Ferrer Soler, Plaça del Vi 3",
                resposta.getNombre() + " " + resposta.getApellido1() + " " + resposta.getApellido2() + ", " + resposta.getDomicilio());
    }

    @Test
    public void testPadroDadesConviventPDF() throws PadroException {
        // The bytes are decoded with the platform charset only to check the PDF header.
        Assert.assertTrue(new String(connector.padroDadesConviventPDF("u", NIF, "12345678Z", "f", "e", 0).getPdf()).startsWith("%PDF"));
    }

    /** Les dades dels convivents, i la validació: la llar sencera sí, amb algú d'una altra llar no. */
    @Test
    public void testPadroDadesIValidacioConvivents() throws PadroException {
        final Conviviente[] llar = connector.padroDadesConvivents("u", NIF, "87654321X", "f", "e", 0).getConvivienteArray();
        // Index 2 relies on the order in which that household's rows appear in the registry.
        Assert.assertEquals("X1234567L", llar[2].getDocumentacion());
        Assert.assertEquals(1, connector.padroValidacioConvivents("u", llar, "f", "e", 0).getCodigoResultado());
        // Swapping that member for a person registered at another address leaves two distinct
        // households among the list, so validation gives 0.
        llar[2].setDocumentacion("11111111H");
        llar[2].setTipoDocumentacion(NIF);
        Assert.assertEquals(0, connector.padroValidacioConvivents("u", llar, "f", "e", 0).getCodigoResultado());
    }

    @Test
    public void testDocumentBuit() {
        try {
            // A blank document is rejected inside the call as IllegalArgumentException, and crida
            // wraps it with this class and the public method's name.
            connector.padroResident("u", NIF, " ");
            Assert.fail();
        } catch (final PadroException e) {
            Assert.assertEquals(PadroConnectorImpl.class.getName() + ".padroResident", e.getClasse() + "." + e.getMetode());
            Assert.assertTrue(e.getExcepcioBase() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void testPadroTitularCerca() throws PadroException {
        final var resposta = connector.padroTitularCerca("u", NIF, "11111111H");
        // Status and data are read straight after sending, with no waiting, so the test relies on
        // the answer being ready before the status call.
        Assert.assertEquals("PeticioFinalitzada", connector.getEstatPadroTitularCerca(resposta.getResponse()).getCodiEstat());
        Assert.assertEquals("Núria", connector.getDadesPadroTitularCerca(resposta.getServei()).getNombre());
    }

    /** ping registra INFO quan el servei respon i SEVERE quan no (aquí, sense fitxer de registre). */
    @Test
    public void testPing() {
        final List<Level> nivells = new ArrayList<>();
        // The filter records each level and returns the result of ArrayList.add, which is always
        // true, so records are still published. The filter stays on the shared logger after this
        // test.
        Logger.getLogger(PadroConnectorImpl.class.getName()).setFilter(registre -> nivells.add(registre.getLevel()));
        connector.ping();
        // Pointing padro.registre at a file that does not exist makes the registry read fail, so
        // the second ping logs SEVERE. Clearing it in finally lets other tests read the default
        // registry.
        System.setProperty("padro.registre", "no-existeix.csv");
        try {
            connector.ping();
        } finally {
            System.clearProperty("padro.registre");
        }
        // Exactly two records are expected, in this order; any other record logged by this logger
        // during the test would fail the assertion.
        Assert.assertEquals(List.of(Level.INFO, Level.SEVERE), nivells);
    }
}
