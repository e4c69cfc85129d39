package app.startup

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galvara.app.R
import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Warning screen with the text of its "message" extra. After a few seconds it hands back to the
 * router, so the kiosk is never left on it.
 */
class TopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        findViewById<TextView>(R.id.topMessage)?.text = intent.getStringExtra("message").orEmpty()
        lifecycleScope.launch {
            delay(RETURN_DELAY_MS)
            startActivity(Intent(this@TopActivity, MainRouterActivity::class.java))
            finish()
        }
    }

    companion object {
        const val RETURN_DELAY_MS = 10_000L
    }
}
