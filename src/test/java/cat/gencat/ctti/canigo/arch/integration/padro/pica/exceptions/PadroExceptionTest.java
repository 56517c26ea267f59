package cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test de la classe PadroException
 */
 
public class PadroExceptionTest {

	/**
	 * The four-argument constructor must keep every argument; each getter is checked for both
	 * non-null and equality with the value passed in.
	 */
	@Test
	public void testPadroException() {
        final String classe = "classe";
        final String metode = "metode";
        final String causa = "causa";
        // A plain Exception is enough as the base cause because equality here is object identity.
        final Throwable excepcioBase = new Exception();

        final PadroException avisosAlertesException = new PadroException(classe, metode, causa, excepcioBase);
        Assert.assertNotNull(avisosAlertesException);
        Assert.assertNotNull(avisosAlertesException.getClasse());
        Assert.assertEquals(classe, avisosAlertesException.getClasse());
        Assert.assertNotNull(avisosAlertesException.getMetode());
        Assert.assertEquals(metode, avisosAlertesException.getMetode());
        Assert.assertNotNull(avisosAlertesException.getCausa());
        Assert.assertEquals(causa, avisosAlertesException.getCausa());
        Assert.assertNotNull(avisosAlertesException.getExcepcioBase());
        Assert.assertEquals(excepcioBase, avisosAlertesException.getExcepcioBase());
	}
}
