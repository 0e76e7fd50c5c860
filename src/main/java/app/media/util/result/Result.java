/*
 * Carries a value, an error or both from an operation; no constructor checks either field.
 */
package app.media.util.result;

public class Result<T> {
	public T 	    value;
	public Exception error;
	
	public Result(T value) {
		this.value = value;
	}
	
	public Result(Exception error) {
		this.error = error;
	}

	public Result(T value, Exception error) {
		this.value = value;
		this.error = error;
	}
}
