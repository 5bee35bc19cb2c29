package repository

/**
 * The interchange rows, in tree order, for one part type of a model year.
 */
suspend fun searchApplicationInterchangeCoroutine(
    modelName: String,
    manufactureName: String,
    beginYear: Int,
    partType: Int
) = WebApi.api.searchApplicationInterchange(
    request = WebApi.WebApiSearchApplicationInterchangeRequest(
        modelName = modelName,
        manufactureName = manufactureName,
        beginYear = beginYear,
        partType = partType
    )
)
