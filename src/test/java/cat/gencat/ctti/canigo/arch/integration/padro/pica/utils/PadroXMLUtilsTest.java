/*
 * Tests PadroXMLUtils in three independent cases that share no state. The first forces the
 * no-argument constructor through reflection and passes only if it throws IllegalStateException.
 * The other two each parse their own copy of the same synchronous-call response XML into an
 * XMLBeans document. Each then hands that document's DOM node to nodeToString or findNode and
 * asserts only that the result is non-null, without checking its content.
 */
package cat.gencat.ctti.canigo.arch.integration.padro.pica.utils;

import cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions.PadroException;

import com.generalitat.mp.ws.CridaSincronaResponseDocument;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.xmlbeans.XmlException;
import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Node;

public class PadroXMLUtilsTest {
	
    /**
     * The expected attribute makes the test pass only when an IllegalStateException escapes the
     * method. A normal return from newInstance, or any other exception, fails it.
     */
    @Test(expected = IllegalStateException.class)
    public void validatesThatClassIsNotInstantiable()
            throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getDeclaredConstructor finds the no-argument constructor whatever its access modifier.
        // It throws NoSuchMethodException, failing the test, if the class declares no such
        // constructor.
        final Constructor<PadroXMLUtils> constructor = PadroXMLUtils.class.getDeclaredConstructor();
        // Without this, newInstance would throw IllegalAccessException for a constructor that is
        // not accessible from here, and the exception the constructor itself throws would never be
        // reached.
        constructor.setAccessible(true);
        try {
            constructor.newInstance();
        } catch (final InvocationTargetException e) {
            if (e.getTargetException() instanceof IllegalStateException) {
                // Rethrowing the unwrapped cause lets @Test(expected) see the
                // IllegalStateException itself rather than its wrapper.
                throw (IllegalStateException) e.getTargetException();
            }
            // Any other cause is rethrown still wrapped, which does not match the expected type,
            // so the test fails.
            throw e;
        }
    }
	
	
	@Test
	public void testNodeToString() throws XmlException, PadroException {

		// Factory.parse throws XmlException if the text is not well-formed or does not fit the
		// generated schema type. The root element wraps a Respuesta holding request attributes and
		// a single TransmisionDatos with generic and padro-specific data.
		final CridaSincronaResponseDocument cridaSincronaResponseDocument = CridaSincronaResponseDocument.Factory.parse("<ws:cridaSincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos><res:IdPeticion>1598420462761pad</res:IdPeticion><res:NumElementos>1</res:NumElementos><res:TimeStamp>2020-08-26T07:41:04.526+02:00</res:TimeStamp><res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado><res:CodigoCertificado>PADRO_COMPROVACIO_CONVIVENTS</res:CodigoCertificado><res:CodigoProducto>PADRO</res:CodigoProducto><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:IdSolicitanteOriginal>1DPGO049</res:IdSolicitanteOriginal><res:Funcionario><res:NombreCompletoFuncionario>OTPICA</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>prova@proves.example</res:EMailFuncionario></res:Funcionario></res:Atributos><res:Transmisiones><res:TransmisionDatos><res:DatosGenericos><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:Solicitante><res:IdentificadorSolicitante>1DPGO049</res:IdentificadorSolicitante><res:NombreSolicitante>CTTI</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad><res:Consentimiento>Si</res:Consentimiento><res:Funcionario><res:NombreCompletoFuncionario>OTPICA</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>prova@proves.example</res:EMailFuncionario></res:Funcionario></res:Solicitante><res:Transmision><res:CodigoCertificado>PADRO_COMPROVACIO_CONVIVENTS</res:CodigoCertificado><res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision><res:FechaGeneracion>2020-08-26</res:FechaGeneracion></res:Transmision></res:DatosGenericos><res:DatosEspecificos><pad:respuestaComprobacionConvivientes xmlns:pad=\"http://www.aocat.net/padroPICA\"><pad:numExpedient>CAT-1234567890ABCDEF</pad:numExpedient><pad:tipoDocumentacion>4</pad:tipoDocumentacion><pad:documentacion>X02649265X</pad:documentacion><pad:codigoMunicipio>999</pad:codigoMunicipio><pad:codigoProvincia>01</pad:codigoProvincia><pad:codigoResultado>4</pad:codigoResultado><pad:numeroConvivientes>99</pad:numeroConvivientes><pad:fuente>IDESCAT</pad:fuente></pad:respuestaComprobacionConvivientes></res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>");
		// getDomNode exposes the parsed document as a W3C DOM node, the type nodeToString accepts.
		// Only non-null output is asserted, so a string that loses or reorders content would still
		// pass.
		final String xml = PadroXMLUtils.nodeToString(cridaSincronaResponseDocument.getDomNode());
		Assert.assertNotNull(xml);

	}	
	
	
	@Test
	public void testFindNode() throws XmlException {

		
		// The same XML is parsed again here rather than shared with testNodeToString, so each test
		// builds its own document.
		final CridaSincronaResponseDocument cridaSincronaResponseDocument = CridaSincronaResponseDocument.Factory.parse("<ws:cridaSincronaResponse xmlns:ws=\"http://com/generalitat/mp/ws\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><res:Respuesta xmlns:res=\"http://gencat.net/scsp/esquemes/respuesta\"><res:Atributos><res:IdPeticion>1598420462761pad</res:IdPeticion><res:NumElementos>1</res:NumElementos><res:TimeStamp>2020-08-26T07:41:04.526+02:00</res:TimeStamp><res:Estado><res:CodigoEstado>PeticioFinalitzada</res:CodigoEstado></res:Estado><res:CodigoCertificado>PADRO_COMPROVACIO_CONVIVENTS</res:CodigoCertificado><res:CodigoProducto>PADRO</res:CodigoProducto><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:IdSolicitanteOriginal>1DPGO049</res:IdSolicitanteOriginal><res:Funcionario><res:NombreCompletoFuncionario>OTPICA</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>prova@proves.example</res:EMailFuncionario></res:Funcionario></res:Atributos><res:Transmisiones><res:TransmisionDatos><res:DatosGenericos><res:Emisor><res:NifEmisor>Q0801175A</res:NifEmisor><res:NombreEmisor>CONSORCI AOC</res:NombreEmisor></res:Emisor><res:Solicitante><res:IdentificadorSolicitante>1DPGO049</res:IdentificadorSolicitante><res:NombreSolicitante>CTTI</res:NombreSolicitante><res:Finalidad>PROVES</res:Finalidad><res:Consentimiento>Si</res:Consentimiento><res:Funcionario><res:NombreCompletoFuncionario>OTPICA</res:NombreCompletoFuncionario><res:NifFuncionario>11111111H</res:NifFuncionario><res:EMailFuncionario>prova@proves.example</res:EMailFuncionario></res:Funcionario></res:Solicitante><res:Transmision><res:CodigoCertificado>PADRO_COMPROVACIO_CONVIVENTS</res:CodigoCertificado><res:IdSolicitud>SOL_01</res:IdSolicitud><res:IdTransmision>213421</res:IdTransmision><res:FechaGeneracion>2020-08-26</res:FechaGeneracion></res:Transmision></res:DatosGenericos><res:DatosEspecificos><pad:respuestaComprobacionConvivientes xmlns:pad=\"http://www.aocat.net/padroPICA\"><pad:numExpedient>CAT-1234567890ABCDEF</pad:numExpedient><pad:tipoDocumentacion>4</pad:tipoDocumentacion><pad:documentacion>X02649265X</pad:documentacion><pad:codigoMunicipio>999</pad:codigoMunicipio><pad:codigoProvincia>01</pad:codigoProvincia><pad:codigoResultado>4</pad:codigoResultado><pad:numeroConvivientes>99</pad:numeroConvivientes><pad:fuente>IDESCAT</pad:fuente></pad:respuestaComprobacionConvivientes></res:DatosEspecificos></res:TransmisionDatos></res:Transmisiones></res:Respuesta></ws:cridaSincronaResponse>");
		// The name is passed with the res prefix exactly as written in the parsed XML, where
		// Transmisiones appears once, two levels below the root element.
		final Node node = PadroXMLUtils.findNode(cridaSincronaResponseDocument.getDomNode(),"res:Transmisiones");
		// Only presence is checked; the test does not confirm that the returned node is the
		// Transmisiones element or inspect its children.
		Assert.assertNotNull(node);

		
	}	
	
}
