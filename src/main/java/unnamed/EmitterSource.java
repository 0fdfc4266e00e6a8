package unnamed;

/**
 * Base interface that defines how data is pushed to an {@link Emitter}.
 *
 * @param <T> emitted data type
 */
public interface EmitterSource<T> {

  /**
   * Called on subscribe. Implementation must define the logic of data emission.
   *
   * @param emitter the emitter to push data to
   * @throws Exception if emission fails
   */
  void subscribe(Emitter<T> emitter) throws Exception;
}
