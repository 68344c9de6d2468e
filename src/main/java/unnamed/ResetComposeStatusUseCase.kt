package unnamed

import com.galsavik.messages.JioMessageApplication

class ResetComposeStatusUseCase
constructor(val messageRepo: MessageRepository) :
   UseCase<Unit>() {
    // Unit params carry nothing; the reset goes into the chain built with
    // JioMessageApplication.getExecutor().
    override fun build(params: Unit): ik0<*> {
        return ik0.p(Unit).z(
           uu2.b(JioMessageApplication.getExecutor()))
                .i { messageRepo.resetComposeStatus() }
    }
}
