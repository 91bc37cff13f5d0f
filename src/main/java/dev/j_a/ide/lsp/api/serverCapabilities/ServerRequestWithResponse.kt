package dev.j_a.ide.lsp.api.serverCapabilities

/**
 * A request that is exposed to IntelliJ and returns a response.
 */
interface ServerRequestWithResponse<I : Any, O : Any, D : Any> : ServerRequestWithParameter<I, D> {
  /**
   * Type of the response for this request. This may be needed to dispatch the request to the correct target.
   *
   * @return response/output type for this request
   */
  val responseType: Class<O>?
}
