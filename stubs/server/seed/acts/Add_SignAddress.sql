-- a new sign-in place of the company: the place picked on the map (name, lat, lng) and its short name
insert into SignAddress (comid, name, shortname, lat, lng) values (:comid, :name, :shortname, :lat, :lng)
