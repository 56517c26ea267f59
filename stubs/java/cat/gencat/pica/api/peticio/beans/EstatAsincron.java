package cat.gencat.pica.api.peticio.beans;

/**
 * Stand-in de l'estat d'una petició asíncrona de la llibreria client del PICA.
 */
public class EstatAsincron {

    private final String codiEstat;

    public EstatAsincron(String codiEstat) {
        this.codiEstat = codiEstat;
    }

    /**
     * @return PeticioFinalitzada quan la resposta està preparada
     */
    public String getCodiEstat() {
        return codiEstat;
    }
}
