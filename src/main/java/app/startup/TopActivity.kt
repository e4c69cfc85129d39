package app.startup

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galvara.app.R

/**
 * Warning screen with the text of its "message" extra (TopMessages).
 */
class TopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        findViewById<TextView>(R.id.topMessage)?.text = intent.getStringExtra("message").orEmpty()
    }
}
