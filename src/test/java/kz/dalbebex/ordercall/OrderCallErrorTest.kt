/*
 * Feeds error bodies to DefaultOrderCallExceptionParser.getErrorMessage and checks the message of
 * the exception it returns. A phone message takes precedence over the general text. A body holding
 * neither, or one that is not JSON at all, comes back unchanged as the message.
 */
package kz.dalbebex.ordercall

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper
import kz.dalbebex.ordercall.data.DefaultOrderCallExceptionParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * What the user reads when the server refuses a call-back request.
 */
@RunWith(AndroidJUnit4::class)
class OrderCallErrorTest {

    private val parser = DefaultOrderCallExceptionParser(ObjectMapper())

    @Test
    fun `a refused phone number shows the server's phone message before its general text`() {
        val exception = parser.getErrorMessage(
            """{"status":"error","message":{"phone":"Неверный номер телефона","text":"Ошибка"}}"""
        )

        assertEquals("Неверный номер телефона", exception.message)
    }

    @Test
    fun `an error body with neither a phone nor a text message is shown as it came`() {
        // Only a name field is present, so neither the phone nor the text rule applies and the
        // whole body is expected back.
        val body = """{"status":"error","message":{"name":"Укажите имя"}}"""

        assertEquals(body, parser.getErrorMessage(body).message)
    }

    @Test
    fun `a body that is not the server's error shape is shown as it came`() {
        assertEquals("Bad Gateway", parser.getErrorMessage("Bad Gateway").message)
    }
}
