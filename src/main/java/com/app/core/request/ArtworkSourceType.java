package com.app.core.request;

/**
 * Where a request's artwork was found. Unknown means not looked up yet; Absent means the lookup
 * found nothing, and ArtworkLoader then skips it.
 */
public enum ArtworkSourceType {
    Unknown,
    MediaStore,
    EmbeddedResource,
    Absent
}
