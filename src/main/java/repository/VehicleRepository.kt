/*
 * Keeps the user's garage vehicles and part spec trees in memory, loading and changing them
 * through WebApi calls. Each network method wraps its request in safeEmptyApiCall or safeApiCall
 * and turns network or HTTP errors into NetworkException. The vehicles list is replaced whole on
 * load, reloaded after an add and trimmed locally after a delete. Spec trees are built from flat
 * level-tagged results and kept in specCache.
 */
package repository

import app.garage.GarageVehicle
import app.garage.Vehicle
import app.garage.VehiclePart
import app.garage.VehicleSpecTreeNode
import com.sylelix.pullnsave.util.NetworkException

object VehicleRepository
{
  // Null until a garage load succeeds, and set back to null before the reload that follows an add.
  var vehicles: ArrayList<GarageVehicle>? = null
    private set
  
  // Spec trees keyed by vehicle, then by part, so lookups rely on those types' equality; nothing
  // in this object removes entries.
  private val specCache = HashMap<Vehicle, HashMap<VehiclePart, VehicleSpecTreeNode>>()
  
  // Turns a flat, ordered list tagged with treeLevel into a tree: each entry at the given level
  // becomes a child, and the entries after it up to the next one at the same level form its
  // subtree, built by recursion at level + 1. For levels [1, 2, 2, 1] the root gets two children,
  // the first holding both level-2 entries.
  private fun buildSpecTree(name: String?, interchangeNumber: String?, list: List<WebApi.WebApiSearchApplicationInterchangeResult>?, level: Int): VehicleSpecTreeNode
  {
    val treeNodeList = ArrayList<VehicleSpecTreeNode>()
    
    val treeNode = VehicleSpecTreeNode(
      name = name,
      interchangeNumber = interchangeNumber,
      children = treeNodeList
    )
    
    list?.forEachIndexed { index, searchInterchangeResult ->
      if (searchInterchangeResult.treeLevel == level)
      {
        val treeName = searchInterchangeResult.application
        val treeInterchangeNumber = searchInterchangeResult.interchangeNumber
        var lastIndex: Int? = null
        
        var treeChildArray: ArrayList<WebApi.WebApiSearchApplicationInterchangeResult>? = null
        
        // A subtree exists only when the next entry is deeper; otherwise the child gets a null
        // list and no children.
        if (list.size > index + 1)
        {
          val nextTreeLevel = list[index + 1].treeLevel!!
          
          if (nextTreeLevel > level)
          {
            for (i in index + 1 until list.size)
            {
              val currentTreeLevel = list[i].treeLevel
              
              if (currentTreeLevel == level)
              {
                break
              }
              
              lastIndex = i
            }
            
            // lastIndex is at least index + 1 here, because the first scanned entry is known to be
            // deeper.
            treeChildArray = ArrayList(list.subList(index + 1, lastIndex!! + 1))
          }
        }
        
        treeNodeList.add(buildSpecTree(treeName, treeInterchangeNumber, treeChildArray, level + 1))
      }
    }
    
    return treeNode
  }
  
  fun getYears(make: String?, model: String?): ArrayList<Int>
  {
    val result = ArrayList<Int>()
    
    val listItem = ListStore.vehicleList.firstOrNull { v -> v.make == make && v.model == model }
    
    if (listItem != null)
    {
      val firstYear = listItem.firstYearManufactured!!
      val lastYear = listItem.latestYearManufactured!!
      
      if (firstYear > lastYear)
      {
        return result
      }
      
      // Years come newest first, so 2015 to 2018 gives 2018, 2017, 2016, 2015.
      for (year in (firstYear..lastYear).reversed())
      {
        result.add(year)
      }
    }
    
    return result
  }
  
  suspend fun addVehicleToGarage(make: String, model: String, yearBegin: Int, yearEnd: Int)
  {
    val apiResult = WebApi.safeEmptyApiCall {
      insertVehicleInGarageCoroutine(make, model, yearBegin, yearEnd)
    }
    
    when (apiResult)
    {
      is WebApi.ApiEmptyResult.Empty ->
      {
        // The cached list is dropped and fully refetched so the added vehicle shows up with its
        // match count.
        vehicles = null
        
        getVehiclesInGarage()
      }
      is WebApi.ApiEmptyResult.NetworkError, is WebApi.ApiEmptyResult.HttpError -> throw NetworkException()
    }
  }
  
  suspend fun deleteVehicleFromGarage(id: Int)
  {
    val apiResult = WebApi.safeEmptyApiCall {
      deleteVehicleFromGarageCoroutine(id)
    }
    
    when (apiResult)
    {
      is WebApi.ApiEmptyResult.Empty ->
      {
        // Only the in-memory list is trimmed; if no garage has been loaded yet, nothing changes
        // locally.
        val deleteVehicle = vehicles?.firstOrNull { v -> v.id == id }
        
        if (deleteVehicle != null)
        {
          vehicles?.remove(deleteVehicle)
        }
      }
      is WebApi.ApiEmptyResult.NetworkError, is WebApi.ApiEmptyResult.HttpError -> throw NetworkException()
    }
  }
  
  suspend fun getVehicleSpecTree(vehicle: Vehicle, part: VehiclePart): VehicleSpecTreeNode?
  {
    // The year is checked before the cache lookup, so a vehicle without a year fails even when a
    // tree is cached.
    val year = vehicle.year ?: throw IllegalArgumentException("Vehicle year was not specified")
    
    val cached = specCache[vehicle]?.get(part)
    
    if (cached != null)
    {
      return cached
    }
    
    val result = WebApi.safeApiCall {
      searchApplicationInterchangeCoroutine(vehicle.model, vehicle.make, year, part.partNumber)
    }
    
    when (result)
    {
      is WebApi.ApiResult.Complete ->
      {
        val vehicleName = vehicle.make + " - " + vehicle.model
        
        // The root is named from make and model, has no interchange number and takes the level-1
        // results as children.
        val vehicleTree = buildSpecTree(vehicleName, null, result.data, 1)
        
        val vehicleMap = specCache.getOrPut(vehicle) {
          HashMap()
        }
        
        vehicleMap[part] = vehicleTree
      }
      is WebApi.ApiResult.NetworkError, is WebApi.ApiResult.HttpError -> throw NetworkException()
    }
    
    return specCache[vehicle]?.get(part)
  }
  
  suspend fun getVehiclesInGarage(): ArrayList<GarageVehicle>
  {
    val result = ArrayList<GarageVehicle>()
    
    val apiResult = WebApi.safeApiCall {
      getVehiclesInGarageCoroutine()
    }
    
    when (apiResult)
    {
      is WebApi.ApiResult.Complete ->
      {
        apiResult.data.forEach { garageVehicle ->
          try
          {
            var matchCount = 0
            
            // Vehicles missing any search field keep a match count of zero.
            if (garageVehicle.make != null && garageVehicle.model != null && garageVehicle.yearBegin != null && garageVehicle.yearEnd != null)
            {
              matchCount = searchVehiclesPaged(garageVehicle.make!!, garageVehicle.model!!, garageVehicle.yearBegin!!, garageVehicle.yearEnd!!).size
            }
            
            result.add(garageVehicle.toVehicle(matchCount))
          }
          catch (e: Exception)
          {
            // a vehicle whose matches cannot be loaded fails the whole load, so no incomplete garage is kept
            throw e
          }
        }
        
        if (result.size > 1)
        {
          result.sortWith(VehicleComparator())
        }
        
        // The list is stored only after every vehicle loaded; the same object is returned, so
        // changes to one show in the other.
        vehicles = result
      }
      is WebApi.ApiResult.NetworkError, is WebApi.ApiResult.HttpError -> throw NetworkException()
    }
    
    return result
  }
  
  suspend fun searchVehicles(partNumber: String): ArrayList<Vehicle>
  {
    val vehicles = ArrayList<Vehicle>()
    
    val apiResult = WebApi.safeApiCall {
      LoadStoresCoroutine(partNumber)()
    }
    
    when (apiResult)
    {
      is WebApi.ApiResult.Complete ->
      {
        val vehicleDetails = apiResult.data.map {
          it.toVehicleDetails()
        }
        
        vehicles.addAll(vehicleDetails)
      }
      is WebApi.ApiResult.NetworkError, is WebApi.ApiResult.HttpError -> throw NetworkException()
    }
    
    return vehicles
  }
  
  suspend fun searchVehiclesPaged(make: String, model: String, startYear: Int, endYear: Int): ArrayList<Vehicle>
  {
    val vehicles = ArrayList<Vehicle>()
    
    var shouldContinue = true
    var page = 1
    val pageSize = 100
    
    while (shouldContinue)
    {
      shouldContinue = false
      
      val apiResult = WebApi.safeApiCall {
        // page++ passes the current page and then advances it, so each loop asks for the next
        // page.
        SearchVehiclesCoroutine(make, model, startYear, endYear, page++, pageSize)()
      }
      
      when (apiResult)
      {
        is WebApi.ApiResult.Complete ->
        {
          val vehicleDetails = apiResult.data.map {
            it.toVehicleDetails()
          }
          
          vehicles.addAll(vehicleDetails)
          
          // A full page means more may follow: 100 then 37 results make two requests, while
          // exactly 100 then 0 makes a second, empty one.
          if (vehicleDetails.size == pageSize)
          {
            shouldContinue = true
          }
        }
        is WebApi.ApiResult.NetworkError, is WebApi.ApiResult.HttpError -> throw NetworkException()
      }
    }
    
    return vehicles
  }
}
