package cat.gencat.pica.api.peticio.core;

/**
 * Stand-in del servei asíncron de la llibreria client del PICA.
 */
public interface IPICAServiceAsincron {
}
