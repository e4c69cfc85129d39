/*
 * Collects flow values for MainRouterActivity, storing each on the activity and then calling
 * navigate. Kind 0 handles SupportDiagnostics and every other kind PlayerOutcome, the opposite of
 * MainActivityObserver, where 1 means PlayerOutcome.
 */
package app.startup;

import com.galvara.app.player.PlayerOutcome;
import com.galvara.app.player.SupportDiagnostics;
import com.galvara.app.ui.MainRouterActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class RouterObserver implements FlowCollector<Object> {
    public final int kind;
    public final MainRouterActivity activity;

    public RouterObserver(MainRouterActivity mainRouterActivity, int kind) {
        this.kind = kind;
        this.activity = mainRouterActivity;
    }

    private final void accept$lambda$0(PlayerOutcome playerOutcome) {
        // Assigned before navigate is called, so the activity already holds the new outcome when
        // it runs.
        this.activity.route = playerOutcome;
        MainRouterActivity.navigate(this.activity);
    }

    private final void accept$lambda$1(SupportDiagnostics supportDiagnostics) {
        this.activity.playerState = supportDiagnostics;
        MainRouterActivity.navigate(this.activity);
    }

    /**
     * An arg whose type does not match kind throws ClassCastException at the cast; nothing
     * suspends.
     */
    @Override
    public final Object emit(Object arg, Continuation<? super Unit> continuation) {
        switch (this.kind) {
            case 0:
                accept$lambda$1((SupportDiagnostics) arg);
                break;
            default:
                accept$lambda$0((PlayerOutcome) arg);
                break;
        }
        return Unit.INSTANCE;
    }
}
