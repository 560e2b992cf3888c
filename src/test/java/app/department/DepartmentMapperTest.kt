/*
 * Checks that DepartmentMapper.toDepartmentModels keeps the input order and turns the null fields
 * of Channel.Department into defaults: false for the two flags and -1 for the two queue sizes.
 */
package app.department

import com.zoho.livechat.android.modules.core.domain.entities.Channel
import org.junit.Assert.assertEquals
import org.junit.Test

class DepartmentMapperTest {

    @Test
    fun unknownFlagsAreFalseAndUnknownSizesMinusOneInInputOrder() {
        val departments = listOf(
            Channel.Department("d1", "sales", "Sales", true, null, 4L, null),
            Channel.Department("d2", "support", "Support", null, true, null, 2L),
        )

        val models = DepartmentMapper.toDepartmentModels(departments)

        assertEquals(listOf("d1", "d2"), models.map { it.id })
        assertEquals(listOf(true, false), models.map { it.isOnline })
        assertEquals(listOf(false, true), models.map { it.isEngaged })
        // d1 has 4 and d2 has null for the first size, giving 4 and then -1; the second size is
        // the other way round.
        assertEquals(listOf(4L, -1L), models.map { it.queueSize })
        assertEquals(listOf(-1L, 2L), models.map { it.currentQueueSize })
    }
}
