// TEMPORARY (issue 3's branch only, drop at merge): lets repository/WebApi.kt compile until issue 4 mends its network interceptor lines.
package c2

import okhttp3.Interceptor
import okhttp3.Response

class e_2(a: List<String>, b: List<String>, c: Any?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
