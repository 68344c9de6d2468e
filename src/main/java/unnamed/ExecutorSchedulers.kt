package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * RxJava schedulers over the app's own executors.
 */
object ExecutorSchedulers {

    fun from(executor: Executor): Scheduler = Schedulers.from(executor)
}
