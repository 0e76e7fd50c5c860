package app.fileloader;

public class UrlFilter {

	// When set, entries with an http or https scheme are accepted as well
	public static boolean allowHttp = false;


	public static boolean isAllowedUrl(String url) {
		// Contains matches the scheme anywhere in the line, not only at the start.
		boolean containsHttpPrefix = url.contains("http:") || url.contains("https:");
		return !containsHttpPrefix || (containsHttpPrefix && allowHttp);
	}

}
