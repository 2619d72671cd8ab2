/*
 * Abstract base for instrumentation tests that sets up device and app state around each test.
 * Construction dismisses an "OK" dialog and, on API 21 and above, grants storage permissions and
 * confirms immersive mode through shell commands. Before each test it writes a header naming the
 * current test into the Koin-injected settings as a JSON list. After each test it unregisters
 * every Espresso idling resource and presses back. The TestName rule supplies the method name, and
 * the screenshot rule captures the screen only on failure.
 */
package kz.albevo.kolespresso.base

import android.content.Context
import android.os.Build

import androidx.test.espresso.IdlingRegistry
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import androidx.test.uiautomator.UiDevice
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiSelector

import com.fasterxml.jackson.databind.ObjectMapper

import io.qameta.allure.android.rules.ScreenshotRule

import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.kolespresso.data.FakePhotoParametersData
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertModel
import kz.albevo.kolespresso.dataGenerator.domain.TestAdvertDataFactory
import kz.albevo.kolespresso.utils.AnalyticsUtils
import kz.albevo.sdk.util.Settings

import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TestName
import org.koin.test.KoinTest
import org.koin.test.inject

/**
 * Suffix that getPermissionShellCommand appends to "android.permission." when building the pm
 * grant command.
 */
private const val WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE"
private const val READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE"
/**
 * Header key whose value becomes "SimpleClassName.methodName".
 */
private const val TEST_NAME = "TEST-NAME"
/**
 * Settings key under which the whole header list is stored as a JSON array string.
 */
private const val HEADERS_KEY = "application_headers"

abstract class BaseTest : KoinTest {

    /**
     * Koin resolves this lazily on first access, so Koin must already be started when
     * addTestNameToHeader runs.
     */
    private val editor: Settings.Editor by inject()
    private val objectMapper: ObjectMapper = ObjectMapper()
    private val device: UiDevice = UiDevice.getInstance(getInstrumentation())
    /**
     * Its package name is the target of the pm grant commands.
     */
    protected var targetContext: Context = getInstrumentation().targetContext
    protected val analyticsUtils = AnalyticsUtils()

    private val testAdvertDataFactory: TestAdvertDataFactory by inject()

    @get:Rule
    val testName = TestName()

    @get:Rule
    val logcatRule: ScreenshotRule =
        ScreenshotRule(ScreenshotRule.Mode.FAILURE, "failed_screenshot")

    init {
        // textMatches takes a regex, so only an element whose whole text is exactly "OK" matches.
        val okObject: UiObject = device.findObject(UiSelector().textMatches("OK"))
        // Если всплывает окно при запуске Application - закрываем его
        if (okObject.exists()) {
            okObject.click()
        }

        // UiAutomation.executeShellCommand exists only from API 21, so older devices skip these
        // steps.
        if (Build.VERSION.SDK_INT >= 21) {
            getInstrumentation().uiAutomation
                .executeShellCommand(getPermissionShellCommand(WRITE_EXTERNAL_STORAGE))
            getInstrumentation().uiAutomation
                .executeShellCommand(getPermissionShellCommand(READ_EXTERNAL_STORAGE))
            getInstrumentation().uiAutomation
                .executeShellCommand(getDisableFullScreenViewMessageShellCommand())
        }
    }

    /**
     * Добавление хедера с наименованием теста
     */
    @Before
    fun addTestNameToHeader() {
        // For example, class SearchTest and method openFilter give the value
        // "SearchTest.openFilter".
        val header = HeaderData(
            TEST_NAME,
            "${this.javaClass.simpleName}.${testName.methodName}"
        )

        var headers: MutableList<HeaderData> = mutableListOf()

        // An empty default means nothing has been stored yet, so the empty list created above is
        // used.
        val headersAsString = editor.getString(HEADERS_KEY, "")

        if (headersAsString.isNotEmpty()) {
            // If the stored string is not valid JSON, Jackson throws here and setup fails.
            headers = convertStringToList(headersAsString)
        }

        // The test-name header replaces any earlier one, so only the current test name is stored.
        headers.removeAll { it.key == TEST_NAME }
        headers.add(header)

        val headerAsString = objectMapper.writeValueAsString(headers)

        // The list is written back as JSON, for example [{...},{...}].
        editor.putString(HEADERS_KEY, headerAsString)
    }

    /**
     * Добавление фотографий к объявлению с помощью [TestAdvertDataFactory]
     * @param advertId id объявления, к которому добавляются фотографии
     * @param photoCount количество отправляемых фотографий
     * @param moderatedPhotoCount количество отмодерированных фотографий
     *
     * @return обновленное состояние объявления
     */
    fun addPhotoToAdvert(
        advertId: Long,
        photoCount: Int,
        moderatedPhotoCount: Int = photoCount
    ): ChangeAdvertModel {
        // moderatedPhotoCount defaults to photoCount, so addPhotoToAdvert(id, 3) requests three
        // photos that are all moderated.
        return testAdvertDataFactory.changeTestAdvertParams(
            advertId,
            FakePhotoParametersData.getPhotoParametersMap(photoCount, moderatedPhotoCount)
        )
    }

    /**
     * Очистка всех регистраций idlingResource перед началом следующего теста
     */
    @After
    fun clearIdlingResourcesInstances() {
        // Without this step, resources registered by one test would keep Espresso waiting in the
        // next one.
        IdlingRegistry.getInstance().apply {
            resources.forEach {
                unregister(it)
            }
        }
    }

    /**
     * Закрытие приложения после выполнения теста
     */
    @After
    fun pressBack() {
        device.pressBack()
    }

    /**
     * The collection type makes Jackson build HeaderData elements instead of generic maps.
     */
    private fun convertStringToList(headersAsString: String): MutableList<HeaderData> {
        val type = objectMapper.typeFactory.constructCollectionType(
            MutableList::class.java,
            HeaderData::class.java
        )

        return objectMapper.readValue(headersAsString, type)
    }

    private fun getPermissionShellCommand(permission: String): String {
        // For package p and READ_EXTERNAL_STORAGE this gives "pm grant p
        // android.permission.READ_EXTERNAL_STORAGE".
        return "pm grant " + targetContext.packageName + " " + "android.permission." + permission
    }

    /**
     * Marks the immersive-mode hint as already seen, so the system does not show it over the app.
     */
    private fun getDisableFullScreenViewMessageShellCommand(): String {
        return "settings put secure immersive_mode_confirmations confirmed"
    }
}
