// Stand-in for the gomobile runtime's go.error interface (a Go error seen from Java).
package go;

public interface error {
    String error();
}
