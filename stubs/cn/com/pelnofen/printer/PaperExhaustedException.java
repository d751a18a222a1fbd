// STAND-IN for the printer vendor's PaperExhaustedException, missing from its library (cn.com.pelnofen.printer.Printer throws it).
package cn.com.pelnofen.printer;

/**
 * Thrown when the printer reports that it has no paper.
 */
public class PaperExhaustedException extends RuntimeException {
    public PaperExhaustedException(String message) {
        super(message);
    }
}
