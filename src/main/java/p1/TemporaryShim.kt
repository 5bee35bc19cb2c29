// TEMPORARY (issue 3's branch only, drop at merge): lets repository/WebApi.kt compile until issue 4 mends its network interceptor lines.
package p1

class a_2 {
    val a = ArrayList<String>()
    val b = ArrayList<String>()
    val c: Any? = null
}

object b_2 {
    fun p(builder: a_2) = Unit
}
