/*
 * Returns the given ConversationListPresenter unchanged, typed as BaseViewModel.
 */
package unnamed

class ViewModelMapper {

    fun bindViewModel(viewModel: ConversationListPresenter): BaseViewModel {
        return viewModel
    }


}
