package app.startup

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galvara.app.R
import com.galvara.app.ui.MainRouterActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Warning screen with the text of its "message" extra (TopMessages). Once the view model's
 * statusConfig says active, it hands back to MainRouterActivity, which picks the screen.
 */
class TopActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[MainRouterState::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        findViewById<TextView>(R.id.topMessage)?.text = intent.getStringExtra("message").orEmpty()
        viewModel.attach(this)
        lifecycleScope.launch {
            viewModel.statusConfig.state.first { it is UiState.Success && it.data.isActive }
            startActivity(Intent(this@TopActivity, MainRouterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detach(this)
    }
}
