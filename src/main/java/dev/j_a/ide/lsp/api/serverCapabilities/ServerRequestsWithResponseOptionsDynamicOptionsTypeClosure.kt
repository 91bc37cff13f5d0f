/*
 * Subclasses Gson's TypeToken, capturing Any as the token's type.
 */
package dev.j_a.ide.lsp.api.serverCapabilities

import com.google.gson.reflect.TypeToken

class ServerRequestsWithResponseOptionsDynamicOptionsTypeClosure : TypeToken<Any>()
