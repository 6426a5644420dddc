package unnamed;

/**
 * Thrown where a request needs the login token and there is none; ExceptionHandler shows nothing for it.
 */
public class TokenNullException extends RuntimeException {
}
