package unnamed;

/**
 * Where copied cells came from (the sheet and range a copy was made of).
 */
public interface CopySource {
}
