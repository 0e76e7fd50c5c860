package app.player.intents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Commands sent to the service come back out of their action, under the broadcasts' prefix. */
public class IntentActionsTest {

    @Test
    public void commandRoundTripsThroughItsAction() {
        String action = IntentActions.toAction("PLAY");
        assertNotEquals("PLAY", action);
        assertEquals("PLAY", IntentActions.toCommand(action));
        // Broadcasts and commands share the one prefix.
        assertEquals(IntentActions.qualify("PLAY"), action);
        // An action from outside the app has no prefix to strip.
        assertEquals("android.intent.action.MEDIA_BUTTON", IntentActions.toCommand("android.intent.action.MEDIA_BUTTON"));
    }
}
