/*
 * Opens the eye files of a user with no members and checks the empty tips are shown. It adds one
 * member step by step on NewMemberActivity: a padded name, a future birthday that is refused, then
 * a valid month. A second member is added through the helper. The test then checks each list row's
 * name, sex and age, and that the empty tips are gone.
 */
package com.bravarex.glass.module_home.eye

import android.view.View
import android.widget.TextView
import com.bravarex.glass.module_account.AccountScreens
import com.bravarex.glass.module_home.R
import com.bravarex.glass.module_home.mvvm.view.activity.eye.NewMemberActivity
import com.bravarex.glass.server.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EyeMembersTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer()
    }

    @After
    fun stop() {
        AccountScreens.closeScreens()
        server.close()
    }

    @Test
    fun familyMembers_listedAndAdded_aFutureBirthdayRefused() {
        val myEye = EyeRunner.myEye(server, "13600137001")
        // Waits until the empty tips are actually shown, which only happens once the empty member
        // list has loaded.
        EyeRunner.waitFor { myEye.findViewById<View>(R.id.ll_empty_tips).takeIf { it.isShown } }

        EyeRunner.tap(myEye, R.id.new_member)
        EyeRunner.forResult<NewMemberActivity>(myEye) { screen ->
            EyeRunner.type(screen, R.id.et_name, " 小明 ")
            EyeRunner.tap(screen, R.id.rb_man)
            EyeRunner.tap(screen, R.id.rl_birthday)
            // January 1 of next year is always in the future, whatever day the test runs.
            EyeRunner.pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1)
            assertEquals("请选择正确的时间", EyeRunner.toasts().last())
            // After the refusal no birthday is set, so save stays disabled.
            assertFalse(screen.findViewById<View>(R.id.save).isEnabled)

            EyeRunner.tap(screen, R.id.rl_birthday)
            EyeRunner.pickDate(2015, 3, 1)
            // Only year and month are shown, even though a day was picked.
            assertEquals("2015-03", screen.findViewById<TextView>(R.id.tv_date).text.toString())
            assertTrue(screen.findViewById<View>(R.id.save).isEnabled)
            EyeRunner.tap(screen, R.id.save)
            EyeRunner.waitForToast("添加会员成功")
        }
        EyeRunner.addMember(myEye, "小红", false, 1980, 6)

        val now = Calendar.getInstance()
        // Age in whole years from the month difference; Calendar.MONTH is 0-based, hence the + 1.
        // Born in month 3 of year Y, at month 6 of Y+9 this is (9*12 + 6 - 3)/12 = 111/12 = 9.
        fun age(year: Int, month: Int) = ((now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month) / 12
        val rows = EyeRunner.rows(myEye.findViewById(R.id.rv_members), 2)
        // The member added last is listed first.
        assertEquals(listOf(listOf("小红", "女", "${age(1980, 6)}岁"), listOf("小明", "男", "${age(2015, 3)}岁")), rows)
        assertFalse(myEye.findViewById<View>(R.id.ll_empty_tips).isShown)
    }
}
