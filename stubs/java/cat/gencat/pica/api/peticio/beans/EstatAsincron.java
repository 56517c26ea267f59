package cat.gencat.pica.api.peticio.beans;

/**
 * Stand-in de l'estat d'una petició asíncrona de la llibreria client del PICA.
 */
public class EstatAsincron {
}
