package cat.gencat.ctti.canigo.arch.integration.padro.pica.exceptions;

/**
 * Classe per encadenar errors del PICA amb les excepcions de l'aplicació
 *
 *
 */
public class PadroException extends Exception {
    private static final long serialVersionUID = 1L;
    // objecte base de la excepcio
    private final Throwable excepcioBase;
    // nom de la classe qua ha generat l'error
    private final String classe;
    // nom del método qua ha generat l'error
    private final String metode;
    // cause de l'error
    private final String causa;

    /**
     * Recupera la informació per generar l'error dins del connector
     * @param classe
     * @param metode
     * @param causa
     * @param excepcioBase
     */
    public PadroException(String classe, String metode, String causa, Throwable excepcioBase) {
        // No superclass constructor is called, so getMessage() and getCause() are always null;
        // callers must read getCausa() and getExcepcioBase() instead.
        this.classe = classe;
        this.metode = metode;
        this.causa = causa;
        // Arguments are stored as given, null included, with no checks; every field is final, so
        // an instance never changes after construction.
        this.excepcioBase = excepcioBase;
    }

    /**
     * @return el nom de la classe qua ha generat l'error
     */
    public String getClasse() {
        return classe;
    }

    /**
     * @return el nom del mètode que ha representat el problema
     */
    public String getMetode() {
        return metode;
    }

    /**
     * @return la cause de l'error
     */
    public String getCausa() {
        return causa;
    }

    /**
     * @return l'objecte que causa l'excepció
     */
    public Throwable getExcepcioBase() {
        return excepcioBase;
    }

}
