package unnamed;

/**
 * Interface for resolving color by its index.
 * 
 */
public interface IndexResolver {
    
    /**
     * Resolves index of color into actual color.
     * 
     * @param index Index of color.
     * @return Color index.
     */
    int resolveIndex(String index);

}
