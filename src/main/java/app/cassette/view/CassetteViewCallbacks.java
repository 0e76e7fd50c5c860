package app.cassette.view;

import app.resources2.events.CassetteEventListener;

/**
 * Represents a group of Cassette View callback methods.
 */

public interface CassetteViewCallbacks extends CassetteEventListener {}
