/*
 * Sets up a RadioPlayerActivity under Robolectric, assigns its playerState and playbackInfo fields
 * directly, then calls the static renderStatus or checkRadioMode and reads the bound views, the
 * retry counter and the activities the shadow saw start. One test goes through a network error,
 * then the ONLINE state, then a radio and a tv mode. The other checks that an activity whose
 * playbackInfo the test never sets does not finish.
 */
package com.galvara.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvara.app.player.NetworkErrorState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerActivityTest {

    @Test
    public void rendersRetriesThenPlaybackThenLeavesWhenNoLongerRadio() {
        RadioPlayerActivity radio = Robolectric.buildActivity(RadioPlayerActivity.class).setup().get();
        radio.playerState = new NetworkErrorState(30, "dev-1", "NET-01", "sin red");
        // The same error is rendered twice on purpose: the texts asserted below, with the 10s
        // retry, are what the second render leaves.
        RadioPlayerActivity.renderStatus(radio);
        RadioPlayerActivity.renderStatus(radio);
        assertEquals("RECONECTANDO", radio.binding.statusText.getText().toString());
        assertEquals("Sin red (NET-01). Reintento en 10s...", radio.binding.detailText.getText().toString());
        assertTrue(radio.binding.progressBar.isIndeterminate());

        radio.playerState = MainRouterActivityTest.ONLINE;
        RadioPlayerActivity.renderStatus(radio);
        assertEquals("EN VIVO", radio.binding.statusText.getText().toString());
        // Going online must bring the attempts from the two error renders back to zero.
        assertEquals(0, radio.retryCounter.attempts);

        radio.playbackInfo = MainRouterActivityTest.diag("radio");
        radio.checkRadioMode();
        // The radio mode starts nothing; only the tv mode below opens MainRouterActivity and
        // finishes this one.
        assertNull(shadowOf(radio).getNextStartedActivity());
        radio.playbackInfo = MainRouterActivityTest.diag("tv");
        radio.checkRadioMode();
        assertEquals(MainRouterActivity.class.getName(),
                shadowOf(radio).getNextStartedActivity().getComponent().getClassName());
        assertTrue(radio.isFinishing());
    }

    @Test
    public void blankModeNeverRedirects() {
        RadioPlayerActivity radio = Robolectric.buildActivity(RadioPlayerActivity.class).setup().get();
        radio.checkRadioMode();
        assertFalse(radio.isFinishing());
    }
}
