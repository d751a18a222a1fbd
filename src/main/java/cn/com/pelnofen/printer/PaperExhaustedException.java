package cn.com.pelnofen.printer;

/**
 * Thrown when the printer reports that it has no paper.
 */
public class PaperExhaustedException extends RuntimeException {
    public PaperExhaustedException(String message) {
        super(message);
    }
}
