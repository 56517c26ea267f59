/*
 * Checks that PadroException keeps the class name, method name, cause text and base throwable
 * given to its four-argument constructor, reading each one back through its getter and requiring
 * it to be non-null and equal to the input.
 */
package cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test de la classe PadroException
 */
 
public class PadroExceptionTest {

	@Test
	public void testPadroException() {
        final String classe = "classe";
        final String metode = "metode";
        final String causa = "causa";
        // A plain Exception serves as the wrapped throwable, and assertEquals on it compares by
        // identity, since Exception does not override equals.
        final Throwable excepcioBase = new Exception();

        final PadroException padroException = new PadroException(classe, metode, causa, excepcioBase);
        Assert.assertNotNull(padroException);
        Assert.assertNotNull(padroException.getClasse());
        Assert.assertEquals(classe, padroException.getClasse());
        Assert.assertNotNull(padroException.getMetode());
        Assert.assertEquals(metode, padroException.getMetode());
        Assert.assertNotNull(padroException.getCausa());
        Assert.assertEquals(causa, padroException.getCausa());
        Assert.assertNotNull(padroException.getExcepcioBase());
        Assert.assertEquals(excepcioBase, padroException.getExcepcioBase());
	}
}
