package unnamed

/**
 * Receives the numbers picked in NumberSelectionDialog; the hosting activity implements it.
 */
interface OnContactSendListener {

    /** One number was chosen (single-select mode). */
    fun onContactsSelected(numbers: ArrayList<PhoneNumber>)

    /** Several numbers were chosen (multi-select mode). */
    fun onMultiContactsSelected(numbers: ArrayList<PhoneNumber>)
}
