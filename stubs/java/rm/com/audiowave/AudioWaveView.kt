// Stand-in for the AudioWaveView of the audiowave library (rm.com.audiowave), which no reachable
// registry serves: only the members Scena calls.
package rm.com.audiowave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Draws the bytes as a bar wave, the played part (progress, 0..100) in another colour; dragging seeks. */
class AudioWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val chunkCount = 64
    private var chunks = FloatArray(0)
    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private var onStartTracking: ((Float) -> Unit)? = null
    private var onStopTracking: ((Float) -> Unit)? = null

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /** Splits the bytes into chunks; a bar's height is the chunk's peak-to-peak (bytes read unsigned), relative to the highest. */
    fun setRawData(bytes: ByteArray) {
        val size = if (bytes.isEmpty()) 0 else minOf(chunkCount, bytes.size)
        val heights = FloatArray(size) { i ->
            var min = 255
            var max = 0
            for (j in i * bytes.size / size until (i + 1) * bytes.size / size) {
                val b = bytes[j].toInt() and 0xFF
                if (b < min) min = b
                if (b > max) max = b
            }
            (max - min).toFloat()
        }
        val top = heights.maxOrNull() ?: 0f
        chunks = if (top > 0f) FloatArray(size) { heights[it] / top } else heights
        invalidate()
    }

    fun setOnStartTracking(listener: (Float) -> Unit) {
        onStartTracking = listener
    }

    fun setOnStopTracking(listener: (Float) -> Unit) {
        onStopTracking = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (chunks.isEmpty()) return
        val step = width.toFloat() / chunks.size
        val middle = height / 2f
        for (i in chunks.indices) {
            val half = maxOf(1f, chunks[i] * height / 2f)
            val paint = if ((i + 0.5f) * 100f / chunks.size <= progress) playedPaint else wavePaint
            canvas.drawRect(i * step + step * 0.15f, middle - half, (i + 1) * step - step * 0.15f, middle + half, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val percent = if (width > 0) (event.x * 100f / width).coerceIn(0f, 100f) else 0f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                onStartTracking?.invoke(percent)
                progress = percent.toInt()
            }
            MotionEvent.ACTION_MOVE -> progress = percent.toInt()
            // A cancelled drag ends the tracking too, else the caller would wait for it forever.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = percent.toInt()
                onStopTracking?.invoke(percent)
            }
        }
        return true
    }
}
