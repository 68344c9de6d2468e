package unnamed

import com.galsavik.messages.JioMessageApplication

class UpdateResultUseCase constructor(val messageRepo: MessageRepository) :
    UseCase<UpdateResultUseCase.Params>() {
    override fun build(params: Params): ik0<Unit> {
        return ik0.p(Unit).z(
            uu2.b(JioMessageApplication.getExecutor()))
            .i { messageRepo.updateResult(params.id, params.resultCode) }
    }

    data class Params (
        val id: Long,
        val resultCode: Int
    )

}
