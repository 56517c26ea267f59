package cat.gencat.ctti.canigo.arch.integration.padro.pica.constants;

/**
 * Contants de la clase
 *
 */
public class Constants {

    /**
     * Throwing here blocks instances even via reflection; the class only holds static codes, such
     * as document types NIF to NIE numbered 1 to 4.
     */
    private Constants(){
        throw new IllegalStateException("Constants class");
    }

    /** Constants de la clase */
    public static final int LOG_DEBUG = 1;
    /** Constants de la clase */
    public static final int LOG_INFO = 2;
    /** Constants de la clase */
    public static final int LOG_ERROR = 3;
    /** Constants per als diferents tipus de document */
    public static final int NIF = 1;
    /** Constants per als diferents tipus de document */
    public static final int PASSAPORT = 2;
    /** Constants per als diferents tipus de document */
    public static final int PERMIS_RESIDENCIA = 3;
    /** Constants per als diferents tipus de document */
    public static final int NIE = 4;
}
