package unnamed;

/**
 * Interface for any class that is able to provide an id.
 */
public interface IdProvider {
	/**
	 * Returns this object's id; uniqueness is not enforced by this interface.
	 */
	long getId();
}
