-- 考勤地点's Wi-Fi (Activity_Sign_Location_Add): sign-in place id signs in on the Wi-Fi of router mac (macname) when iswifi is 1
update SignAddress set mac = :mac, macname = :macname, iswifi = :iswifi where id = cast(:id as integer)
