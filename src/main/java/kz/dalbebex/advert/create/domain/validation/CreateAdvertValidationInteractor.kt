/*
 * Checks the three advert-creation steps (category parameters, address and contacts) and returns
 * every failure as a list of CreateAdvertValidationException, each pairing a field key with the
 * name of the check that rejected it, instead of throwing. Field values come from the parameter
 * and address repositories' LiveData, are merged by getFilledParams and are looked up by key
 * through the private find extension. Named checks are delegated to FormValidator through
 * validateParam, while contact checks use PostContactInteractor and the current user's profile.
 * The step methods keep no state in this class and can be called in any order.
 */
package kz.dalbebex.advert.create.domain.validation

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.postadvert.domain.PostContactInteractor
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.advert.create.domain.repository.CreateAdvertRepository
import kz.dalbebex.advert.create.domain.repository.UserDataRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameter
import kz.dalbebex.api.response.CategoryParameterResponse
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toStringOrNull

class CreateAdvertValidationInteractor(
    private val advertParametersRepository: AdvertMainParametersRepository,
    private val advertCategoryRepository: AdvertCategoryRepository,
    private val advertAddressRepository: AdvertAddressRepository,
    private val userDataRepository: UserDataRepository,
    private val createAdvertRepository: CreateAdvertRepository,
    private val userRepository: UserRepository,
    private val formValidator: FormValidator,
    private val postContactInteractor: PostContactInteractor
) {

    /**
     * For each parameter of the current category, runs its own validators, plus "Empty" when it is
     * required, against the filled value whose key equals the parameter name. A required parameter
     * with no filled entry is still run through its validators, with no parameter supplied.
     */
    fun validateParametersStep(): List<CreateAdvertValidationException> {
        val exceptions = mutableListOf<CreateAdvertValidationException>()
        val paramList = advertCategoryRepository.paramList
        val filledParams = getFilledParams()
        paramList.forEach {
            val parameter = filledParams?.find { parameter -> parameter == it.name }
            val validators = it.getValidatorsFrom()
            // Optional parameters left empty are not validated
            if (parameter?.value.toStringOrNull().isNullOrBlank() && !it.required) return@forEach
            validateParam(validators, parameter) { validatorName ->
                exceptions.add(createException(it.name, validatorName))
            }
        }
        return exceptions
    }

    fun validateAddressStep(): List<CreateAdvertValidationException> {
        val exceptions = mutableListOf<CreateAdvertValidationException>()
        val filledParams = getFilledParams()

        advertAddressRepository.dynamicRequiredParamsLiveData.value?.keys?.toTypedArray()
            ?.forEach {
                val parameter = filledParams?.find { parameter -> parameter == it }
                validateParam("Empty", parameter) { validatorName ->
                    exceptions.add(createException(it, validatorName))
                }
            }

        // Each map key is checked on its own, so every missing map value adds its own MapMarker
        // error.
        listOf("map.lon", "map.lat", "map.zoom", "map.name").forEach {
            val parameter = filledParams?.find { parameter -> parameter == it }
            validateParam("MapMarker", parameter) { validatorName ->
                exceptions.add(createException(it, validatorName))
            }
        }

        val regionParam = filledParams?.find { parameter ->  parameter == "map.geo_id"}
        validateParam("RegionId", regionParam) { validatorName ->
            exceptions.add(createException("map.geo_id", validatorName))
        }

        return exceptions
    }

    suspend fun validateContactsStep(): List<CreateAdvertValidationException> {
        val exceptions = mutableListOf<CreateAdvertValidationException>()
        // Any user_type other than 1 makes the email mandatory below, and 2 also requires a full
        // name.
        val selectedUserType = userDataRepository.userDataLiveData.value?.get("user_type")?.value.toSafeInt(-1)

        if (selectedUserType != 1) {
            if (!postContactInteractor.validateEmail()) {
                exceptions.add(createException("email", "Empty"))
            }
        } else {
            val currentEmail = postContactInteractor.getEmail()
            if (!currentEmail.isNullOrBlank() && !postContactInteractor.validateEmail()) {
                exceptions.add(createException("email", "Empty"))
            }
        }

        // The ownership check runs only after validatePhones passes, so the phone field gets at
        // most one error.
        if (!postContactInteractor.validatePhones()) {
            exceptions.add(createException("phone", "Empty"))
        } else if (!isUserPhoneSelected()) {
            exceptions.add(createException("phone", "PersonalPhoneSelected"))
        }

        // The name is checked only outside edit mode; see isEditMode for when that applies.
        if (!isEditMode()) {
            val name = userDataRepository.userDataLiveData.value?.get("user_name")?.value as? String
            if (name.isNullOrBlank()) {
                exceptions.add(createException("user_name", "Empty"))
            } else if (selectedUserType == 2 && !containsNameSurname(name)) {
                exceptions.add(createException("user_name", "NameNotFull"))
            }
        }

        return exceptions
    }

    /**
     * Copies the response's validators and appends "Empty" for required parameters, so the
     * emptiness check runs after the category's own checks.
     */
    private fun CategoryParameterResponse.getValidatorsFrom(): List<String> =
        validators.toMutableList().apply {
            if (required) add("Empty")
        }

    private fun createException(field: String, validatorName: String) =
        CreateAdvertValidationException(field, validatorName)

    /**
     * Merges main and address changes, and on a shared key the address entry wins. Returns null
     * whenever the main map has no value, even if address values exist, and every lookup then
     * finds nothing.
     */
    private fun getFilledParams(): Map<String, CreateAdvertParameter<*>>? = (advertParametersRepository.changedParamsLiveData.value
        ?.plus(advertAddressRepository.changedParamsLiveData.value ?: mapOf()))

    private fun validateParam(
        validator: String, parameter: CreateAdvertParameter<*>?, onError: (String) -> Unit
    ) = validateParam(listOf(validator), parameter, onError)

    private fun validateParam(
        validators: List<String>, parameter: CreateAdvertParameter<*>?, onError: (String) -> Unit
    ) {
        // Values that are not Strings reach the validator in their string form; a multichoice
        // value as its checked options, e.g. "2,3", or null when none is checked.
        val value = if (parameter is MultiChoiceParameter) parameter.valueForRequest.values.joinToString(",") else parameter?.value
        // Every validator runs even after one fails, so a single field can produce several errors.
        validators.forEach {
            if (!formValidator.validate(it, value.toStringOrNull())) {
                onError(it)
            }
        }
    }

    /**
     * Returns false, which triggers PersonalPhoneSelected, when every selected phone is one of the
     * profile's company phones. For example, selected {A, B} with company {A} leaves {B} and
     * returns true, while selected {A} leaves nothing and returns false.
     */
    private suspend fun isUserPhoneSelected(): Boolean {
        // Without a loaded DalbebexUser profile the phone check passes and adds no error.
        val profile = userRepository.getCurrentUser(true) as? DalbebexUser ?: return true

        val selectedPhones = postContactInteractor.getSelectedPhones().toSet()
        val notUserPhones = selectedPhones.subtract(profile.companyPhones.toSet())

        return notUserPhones.isNotEmpty()
    }

    /**
     * Returns the first match in the map's iteration order. The predicate sees the parameter's own
     * key for ordinary entries but the first comma-separated part of the map key for multichoice
     * ones, so when two entries share a key, the earlier one wins.
     */
    private fun Map<String, CreateAdvertParameter<*>>.find(
        predicate: (String?) -> Boolean
    ): CreateAdvertParameter<*>? {
        for ((key, value) in this) {
            if (value is MultiChoiceParameter) {
                // MultiChoiceParameter keys are comma-separated; match on the first part
                if (key.split(",").firstOrNull().let(predicate)) return value
            } else if (predicate(value.key)) {
                return value
            }
        }
        return null
    }

    private fun isEditMode(): Boolean {
        val editingId = createAdvertRepository.editingAdvertId
        // A blank or missing editing id always means creation, whatever the storage id holds.
        if (editingId.isNullOrBlank()) return false

        // id can exist but it is not valid edit mode if there is no storage id
        val editingStorageId = createAdvertRepository.editingAdvertStorageId
        return !editingStorageId.isNullOrBlank()
    }

    /**
     * Counts space-separated words that are not blank. For example, "a  b" splits into [a, "", b],
     * the blank part is dropped and 2 remains, so it passes, while "a" alone gives 1 and fails. A
     * null name gives false.
     */
    private fun containsNameSurname(name: String?): Boolean = name?.split(" ")?.filter { it.isNotBlank() }?.size?.let { it >= 2 } ?: false

}
